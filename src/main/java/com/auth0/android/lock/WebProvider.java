/*
 * Starts a browser-based login for one connection through WebAuthProvider, building the request
 * from the Options given at construction. The Activity or intent result is then passed to a resume
 * method, which hands it back to WebAuthProvider to finish the flow.
 */
package com.auth0.android.lock;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.auth0.android.lock.internal.configuration.Options;
import com.auth0.android.provider.AuthCallback;
import com.auth0.android.provider.WebAuthProvider;

import java.util.HashMap;
import java.util.Map;

class WebProvider {

    private final Options options;

    WebProvider(@NonNull Options options) {
        this.options = options;
    }

    public void start(@NonNull Activity activity, @NonNull String strategy, @Nullable Map<String, Object> authenticationParameters, @NonNull AuthCallback callback, int requestCode) {
        Map<String, Object> parameters;
        if (authenticationParameters == null) {
            // With no per-call parameters, the configured map is passed as it is.
            parameters = options.getAuthenticationParameters();
        } else {
            // Per-call parameters go on a copy of the configured ones, so a key in both takes the
            // caller's value. For example, configured {prompt: login} plus {prompt: none} gives
            // {prompt: none}.
            parameters = new HashMap<>(options.getAuthenticationParameters());
            parameters.putAll(authenticationParameters);
        }
        WebAuthProvider.Builder builder = WebAuthProvider.init(options.getAccount())
                .useBrowser(options.useBrowser())
                .withParameters(parameters)
                .withConnection(strategy);

        // Connection scope is looked up by strategy name, and a strategy with no entry adds none.
        String scopeForConnection = options.getConnectionsScope().get(strategy);
        if (scopeForConnection != null) {
            builder.withConnectionScope(scopeForConnection);
        }

        String scope = options.getScope();
        if (scope != null) {
            builder.withScope(scope);
        }

        String audience = options.getAudience();
        // A configured audience is sent only for OIDC-conformant accounts and is otherwise
        // dropped.
        if (audience != null && options.getAccount().isOIDCConformant()) {
            builder.withAudience(audience);
        }

        String scheme = options.getScheme();
        if (scheme != null) {
            builder.withScheme(scheme);
        }

        builder.start(activity, callback, requestCode);
    }

    public boolean resume(Intent data) {
        return WebAuthProvider.resume(data);
    }

    public boolean resume(int requestCode, int resultCode, Intent data) {
        return WebAuthProvider.resume(requestCode, resultCode, data);
    }
}
