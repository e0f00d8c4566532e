package app.condition.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Diagnosis data saved with its conditions is found again by those conditions. */
@RunWith(RobolectricTestRunner.class)
public class ConditionDbManagerTest {

    @Test
    public void recordWithCommaInItsValuesIsSavedAndFound() {
        ConditionDbManager manager = new ConditionDbManager(RuntimeEnvironment.getApplication());
        ConditionDataInfo info = new ConditionDataInfo();
        info.setPackage_id("PKG1");
        info.setFunction_type("3");
        info.setData_type("1");
        info.setData_info("10 01,27 01");
        info.setCondition1("ECU A,B");
        info.setRemark("after repair, ok");
        info.setCreate_time("1700000000");

        assertTrue(manager.saveCondition(info) != -1);

        EcuInfo ecu = new EcuInfo();
        ecu.setCode(1);
        ecu.setLabel("ECU A,B");
        ArrayList<EcuInfo> conditions = new ArrayList<>();
        conditions.add(ecu);
        ArrayList<ConditionDataInfo> found = manager.queryConditionData("PKG1", 3, conditions);
        assertEquals(1, found.size());
        assertEquals("10 01,27 01", found.get(0).getData_info());
        assertEquals("after repair, ok", found.get(0).getRemark());
    }
}
