package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import org.junit.Test;

/** The balance, red-packet and withdraw screens do their money maths through DecimalUtils. */
public class MoneyMathTest {
    @Test
    public void decimalArithmeticIsExactAndRoundsHalfUp() {
        assertEquals(new BigDecimal("0.20"), DecimalUtils.subtractToBig("0.30", "0.10"));
        assertEquals(0.3, DecimalUtils.addDoubles(0.1, 0.2), 0.0);
        assertEquals(0.13, DecimalUtils.roundDouble(0.125, 2), 0.0);
        assertEquals("0.33", DecimalUtils.divideToString("1", "3", 2));
        assertEquals("0.67", DecimalUtils.divideToString("2", "3", 2));
        assertTrue(DecimalUtils.isGreater("10.01", "10"));
        assertFalse(DecimalUtils.isGreater("10", "10.00"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void negativeScaleIsRefused() {
        DecimalUtils.roundDouble(1.5, -1);
    }

    @Test
    public void heatCountsBelowTenThousandShowAsTheyAre() {
        assertEquals("9999", DecimalUtils.formatCount(9999));
        // from 10 000 on, the count is shown in ten-thousands with one decimal (unit text is hidden)
        assertEquals("1.2", DecimalUtils.formatCount(12345));
    }
}
