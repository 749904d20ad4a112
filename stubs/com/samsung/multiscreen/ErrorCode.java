// Stand-in for Samsung's Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves):
// an error of the TV's media player, by the name the player gives it, with the player's message
// where it gave one. Its code is the name's place in the player's list (0 for a name the list
// lacks).
package com.samsung.multiscreen;

import java.util.Arrays;
import java.util.List;

public class ErrorCode {
    private static final List<String> NAMES = Arrays.asList(
            "PLAYER_ERROR_UNKNOWN",
            "PLAYER_ERROR_INVALID_URI",
            "PLAYER_ERROR_GENERIC",
            "PLAYER_ERROR_NETWORK",
            "PLAYER_ERROR_INVALID_OPERATION",
            "PLAYER_ERROR_NOT_SUPPORTED_FORMAT");

    private final String name;
    private final String message;

    public ErrorCode(String name) {
        this(name, null);
    }

    ErrorCode(String name, String message) {
        this.name = name;
        this.message = message;
    }

    public long getCode() {
        return NAMES.indexOf(name) + 1;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message != null ? message : name;
    }

    @Override
    public String toString() {
        return name;
    }
}
