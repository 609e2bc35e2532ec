/*
 * Checks the account table through AccountDBDao. A second insert under a user name already saved
 * gives -1 instead of a positive row id. Deleting by name reports one row removed, and once every
 * row is deleted the query gives null rather than an empty list.
 */
package quatavo.kyzh.com.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quatavo.kyzh.com.bean.AccountNumber;

@RunWith(RobolectricTestRunner.class)
public class AccountDBDaoTest {

    @Test
    public void aSavedNameIsRefusedAndDeletesRemoveRows() {
        AccountDBDao dao = new AccountDBDao(RuntimeEnvironment.getApplication());
        dao.openDataBase();
        assertTrue(dao.insertOneData(new AccountNumber("player01", "secret1")) > 0);
        assertEquals(-1, dao.insertOneData(new AccountNumber("player01", "other12")));
        dao.insertOneData(new AccountNumber("player02", "secret2"));
        assertEquals(1, dao.deleteOneData("player01"));
        assertEquals("player02", dao.queryDataList().get(0).getUser_name());
        dao.deleteAllData();
        assertNull(dao.queryDataList());
    }
}
