/*
 * Splash-screen base built directly on AppCompatActivity. It registers a ContextAvailableListener
 * at construction and lazily creates one ActivityComponentManager whose generated component it
 * exposes. onCreate sets the holder's creation extras only when the application is a
 * GeneratedComponentManager, and the final onDestroy clears them again. The default ViewModel
 * factory is a HiltViewModelFactory combining the superclass factory with keys and a builder from
 * the entry point that j_2.j resolves for this activity.
 */
package com.prilevex.engmmdictionary.presentations.splash;

import H0.j_2;

import listeners.ContextAvailableListener;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.measurement.internal.K_2;
import com.prilevex.engmmdictionary.ApplicationComponent;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import generated.GeneratedComponentManager;

import java.util.Objects;

import state.SavedStateHandleHolder;

import viewmodel.HiltViewModelFactory;
import viewmodel.ViewModelFactoryEntryPoint;

public abstract class Hilt_SplashActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Volatile, so that a thread reading it without the lock never sees a partly built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public SavedStateHandleHolder savedStateHandleHolder;
    public boolean injected = false;

    public Hilt_SplashActivity() {
        addOnContextAvailableListener(new ContextAvailableListener(this, 2));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        // The first check avoids locking once the manager is set. The second, under
        // componentManagerLock, keeps racing threads from creating two.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is only set up when the application hosts the generated components.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            // A holder that already has extras keeps them; only null is filled in.
            if (savedStateHandleHolder.extras == null) {
                savedStateHandleHolder.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // onCreate leaves the holder null unless the application is a GeneratedComponentManager,
        // hence the check.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.extras = null;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
        K_2 factories = ((ApplicationComponent) (ViewModelFactoryEntryPoint) j_2.j(ViewModelFactoryEntryPoint.class, this)).getViewModelFactories();
        // Fails fast with a NullPointerException if the superclass gave no factory to wrap.
        Objects.requireNonNull(defaultFactory);
        K_2 componentBuilder = (K_2) factories.c;
        dagger.internal.b_2 viewModelKeys = (dagger.internal.b_2) factories.b;
        return new HiltViewModelFactory(viewModelKeys, defaultFactory, componentBuilder);
    }

}
