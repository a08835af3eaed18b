package com.zenmelia.huimadoctor.activity.friend;

import com.zenmelia.huimadoctor.activity.chat.ChatDetailActivity;

/** The chat with the fellow doctor (FriendInfoModel) under "data"; the same screen as ChatDetailActivity. */
public class FriendChatDetailActivity extends ChatDetailActivity {
}
