/*
 * Keeps a single lazily created anonymous UserInfoBot that callers can fetch.
 */
package org.telegram.gold;

public abstract class Extra {

    public static abstract class  UserInfoBot {
    }

    private static UserInfoBot userInfoBot;

    public static UserInfoBot getUserInfoBot(boolean generate) {
        // With generate false, this returns null until an earlier call creates the instance.
        if (generate && userInfoBot == null) {
            userInfoBot = new UserInfoBot() {
            };
        }
        return userInfoBot;
    }

}
