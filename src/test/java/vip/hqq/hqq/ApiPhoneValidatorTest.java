/*
 * Pins the rule PhoneValidator.isValidPhone keeps, with one accepted number and three refused
 * inputs.
 */
package vip.hqq.hqq;

import org.junit.Test;

import vip.hqq.hqq.utils.PhoneValidator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApiPhoneValidatorTest {

    @Test
    public void elevenDigitsStartingWithOneAreAPhone() {
        assertTrue(PhoneValidator.isValidPhone("13800138000"));
        // Ten digits starting with 2, ten digits starting with 1, and null are each refused.
        assertFalse(PhoneValidator.isValidPhone("2380013800"));
        assertFalse(PhoneValidator.isValidPhone("1380013800"));
        assertFalse(PhoneValidator.isValidPhone(null));
    }
}
