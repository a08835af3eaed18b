// Stand-in for the Easemob chat SDK: keeps the auto-login flag; logged in while EMChatManager has a user.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();
    private boolean autoLogin;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
