// Stand-in for the Easemob chat SDK: logged in while EMChatManager has a user.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setAutoLogin(boolean autoLogin) {
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
