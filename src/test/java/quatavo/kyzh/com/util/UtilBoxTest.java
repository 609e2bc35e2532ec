/*
 * Pins the input rules in UtilBox and JsonUtil with boundary cases: MD5 as lower-case hex,
 * mobile-number, e-mail and password formats, the ID-card check character and birth date, and JSON
 * parsing that keeps nested values as raw text.
 */
package quatavo.kyzh.com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.ParseException;
import java.util.Map;

public class UtilBoxTest {

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", UtilBox.md5("123456"));
    }

    @Test
    public void mobileEmailAndPasswordRules() {
        assertTrue(UtilBox.isMobileNO("13800138000"));
        // A number whose second digit is 2 is refused, and so is one with only ten digits.
        assertFalse(UtilBox.isMobileNO("12800138000"));
        assertFalse(UtilBox.isMobileNO("1380013800"));
        assertTrue(UtilBox.checkEmail("player.one@example.com"));
        assertFalse(UtilBox.checkEmail("player@example"));
        assertTrue(UtilBox.isPassword("abc123"));
        assertTrue(UtilBox.isPassword("abcdefgh12345678"));
        assertFalse(UtilBox.isPassword("abc12"));
        // Seventeen characters is one past the 16 allowed, and a space is not an allowed
        // character.
        assertFalse(UtilBox.isPassword("abcdefgh123456789"));
        assertFalse(UtilBox.isPassword("abc 123"));
    }

    @Test
    public void idCardNeedsItsCheckCharacterAndARealPastBirthDate() throws ParseException {
        assertTrue(UtilBox.IDCardValidate("11010519491231002X"));
        // The check character X is accepted in either case, but the same number ending in 1 fails,
        // as does a 17-character one.
        assertTrue(UtilBox.IDCardValidate("11010519491231002x"));
        assertFalse(UtilBox.IDCardValidate("110105194912310021"));
        assertFalse(UtilBox.IDCardValidate("11010519491231002"));
        // Birth year 2099 is in the future and month 13 is not a date, so both are refused.
        assertFalse(UtilBox.IDCardValidate("110105209912310021"));
        assertFalse(UtilBox.IDCardValidate("110105194913310021"));
    }

    @Test
    public void jsonKeepsNestedValuesAsTheirText() {
        Map<String, String> map = JsonUtil.parseJsonObject("{\"code\":1,\"data\":{\"uid\":\"7\"},\"list\":[1,2],\"none\":null}");
        assertEquals("1", map.get("code"));
        assertEquals("7", JsonUtil.parseJsonObject(map.get("data")).get("uid"));
        // Arrays and objects come back as their JSON text, and the nested object can be parsed
        // again.
        assertEquals("[1,2]", map.get("list"));
        assertNull(map.get("none"));
        // Text that is not JSON yields an empty map instead of an exception.
        assertTrue(JsonUtil.parseJsonObject("not json").isEmpty());
    }
}
