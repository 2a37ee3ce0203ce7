package com.jalbeza.app.nail_salon.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The user-name rules the menu's sign-up applies (its length check of 3..10 lies in the menu). */
public class ToolsTest {

    @Test
    public void userNameRejectsEachForbiddenSign() {
        for (String name : new String[]{"ab.c", "ab#c", "ab$c", "ab[c", "ab]c", "ab c"}) {
            assertFalse(name, Tools.validateUserName(name));
        }
        assertTrue(Tools.validateUserName("Anna_99"));
    }

    @Test
    public void notEmptyRejectsNullAndEmptyOnly() {
        assertFalse(Tools.notEmpty(null));
        assertFalse(Tools.notEmpty(""));
        assertTrue(Tools.notEmpty(" "));
    }
}
