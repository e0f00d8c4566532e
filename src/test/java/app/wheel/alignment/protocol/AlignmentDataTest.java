package app.wheel.alignment.protocol;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Alignment data not read from a camera packet prints too. */
public class AlignmentDataTest {

    @Test
    public void testDataPrintsWithoutAnAddress() {
        assertTrue(AlignmentData.getTestData().toString().contains("Device_IP=null"));
    }
}
