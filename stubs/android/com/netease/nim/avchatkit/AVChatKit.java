// Stand-in for the NIM AV-chat kit module (com.netease.nim.avchatkit, never published): only the members this app calls.
package com.netease.nim.avchatkit;

/** Holds the IM account of the signed-in user for the AV-chat screens. */
public final class AVChatKit {

    private static String account;

    private AVChatKit() {
    }

    public static void setAccount(String account) {
        AVChatKit.account = account;
    }

    public static String getAccount() {
        return account;
    }
}
