package app.datastream.gauge;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A gauge with no parsed limits takes its range from the first reading. */
public class SensorValueTest {

    @Test
    public void aFirstReadingOfZeroGivesTheGaugeTheSmallestRange() {
        SensorValue value = new SensorValue();
        value.setGoalTestValue(0);
        assertEquals(100, value.getMaxValue(), 0);
        assertEquals(50, value.getMinValue(), 0);
        assertEquals(150, value.getGoalMax(), 0);
    }
}
