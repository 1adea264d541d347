// Stand-in for the NIM UI kit module (com.netease.nim.uikit, never published): only the members this app calls.
package com.netease.nim.uikit.business.session.module;

/** Implemented by a chat activity that keeps common phrases; offered on a long press of a text message. */
public interface AddToExpression {
    void addToExpression(String content);
}
