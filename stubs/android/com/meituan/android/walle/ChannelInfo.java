// Stand-in for com.meituan.android.walle.ChannelInfo (not served by any registry): only the members this app calls.
package com.meituan.android.walle;

public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
