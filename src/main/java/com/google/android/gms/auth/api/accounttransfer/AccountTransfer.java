/*
 * Non-instantiable holder whose static initializer builds an Api.ClientKey, an ApiHelper and two
 * zzao objects once, when the class loads.
 */
package com.google.android.gms.auth.api.accounttransfer;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.auth.zzao;

import api.ApiHelper;

public final class AccountTransfer {
    static {
        new Api.ClientKey<>();
        new ApiHelper();
        new zzao();
        new zzao();
    }

    private AccountTransfer() {
    }
}
