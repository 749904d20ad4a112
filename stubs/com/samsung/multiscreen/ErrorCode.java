// Stand-in for the Samsung Smart View SDK (com.samsung.multiscreen, a vendor jar no registry serves): a named player error, with its code.
package com.samsung.multiscreen;

public class ErrorCode {
    private final String name;

    public ErrorCode(String name) {
        this.name = name;
    }

    /** The code of a name: PLAYER_ERROR_INVALID_URI is 101, any other player error 100. */
    public int getCode() {
        return "PLAYER_ERROR_INVALID_URI".equals(name) ? 101 : 100;
    }

    public String getName() {
        return name;
    }
}
