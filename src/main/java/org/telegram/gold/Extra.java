package org.telegram.gold;

public abstract class Extra {

    /**
     * Has no members; used only as getUserInfoBot's return type.
     */
    public static abstract class  UserInfoBot {
    }

    public static UserInfoBot getUserInfoBot(boolean generate) {
        throw new RuntimeException("TODO");
    }

}
