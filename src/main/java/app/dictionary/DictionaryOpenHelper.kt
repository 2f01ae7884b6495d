/*
 * Opens the EngMM.db file at schema version 1, with no cursor factory, through DatabaseOpenHelper.
 */
package app.dictionary

import android.content.Context
import app.util.DatabaseOpenHelper

class DictionaryOpenHelper(context: Context): DatabaseOpenHelper(context, "EngMM.db", null, 1)
