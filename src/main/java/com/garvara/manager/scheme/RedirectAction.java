/*
 * Opens the decoded "url" extra in the in-app browser and swallows any failure.
 */
package com.garvara.manager.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class RedirectAction implements ActionImpl {

    @Override
    public final void doAction(Context context, Intent intent) {
        try {
            // Missing extras throw NullPointerException; the catch below swallows it and nothing
            // opens.
            String url = intent.getExtras().getString("url");
            // "url" is not a reserved key, so constructedIntent left it percent-encoded and it is
            // decoded here.
            String dest = Uri.decode(url);
            SchemeDispatcher.openInBrowser(context, dest);
        } catch (Exception e) {
            //ignore
        }
    }

}
