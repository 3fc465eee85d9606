// Stand-in for com.auth0.android.lock.utils.CustomField (Auth0 Lock.Android; the served 2.4.0 lacks
// the 5-argument constructor): an extra sign-up field, shown with its icon and hint and stored in
// the new user's profile under its key.
package com.auth0.android.lock.utils;

public class CustomField {

    private final int icon;
    private final String key;
    private final int hint;

    /**
     * @param icon    drawable shown beside the field
     * @param type    input type (0 = plain text; every field is plain text here)
     * @param key     profile attribute the value is stored under
     * @param hint    string resource shown as the hint
     * @param storage where the value goes (0 = user metadata; here a claim of the ID token)
     */
    public CustomField(int icon, int type, String key, int hint, int storage) {
        this.icon = icon;
        this.key = key;
        this.hint = hint;
    }

    public int getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public int getHint() {
        return hint;
    }
}
