/*
 * Holds one custom permission name as a string constant, nested under a lowercase permission
 * class.
 */
package com.torvitor.pins_assistant;

/**
 * class for androidMainfest.xml -permission setting.
 */
public final class Manifest {
    public final static class permission {
        public final static String RECEIVE_MSG =
                "com.torvitor.pins_assistant.permission.RECEIVE_MSG";
    }
}
