/*
 * Checks that Extra.getUserInfoBot creates no bot when given false, creates one when given true,
 * and afterwards returns that same instance for either argument.
 */
package org.telegram.gold;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ExtraTest {

    @Test
    public void getUserInfoBotMakesOneOnlyWhenAsked() {
        assertNull(Extra.getUserInfoBot(false));
        Extra.UserInfoBot bot = Extra.getUserInfoBot(true);
        assertNotNull(bot);
        assertSame(bot, Extra.getUserInfoBot(true));
        assertSame(bot, Extra.getUserInfoBot(false));
    }
}
