package com.zenmelia.huimadoctor.utils.widget;

/** Receives the key (emoticon) picked on an emoticon page. */
public interface KeyListener {
    void keyClickedIndex(String index);
}
