/*
 * Saves a user from a server-style JSON string through RealmHelper and checks that UserInstance
 * reads back its nested fields. It then checks that a second save leaves a single RealmUser row,
 * and that login follows the stored token: logged in after insertUserToken, logged out once the
 * token table is cleared, each time read after initUserInfo is called again.
 */
package com.vellara.library.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellara.library.CommonApplication;
import com.vellara.library.database.dao.RealmUser;
import com.vellara.library.user.UserInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class RealmHelperTest {

    /**
     * The fixture holds one company, an unReadCount of 3 and one scene with one rule, matching the
     * assertions below; the second save swaps only the username.
     */
    private static final String USER = "{\"unReadCount\":3,\"userBasicInfo\":{"
            + "\"userInfo\":{\"userid\":\"u1\",\"username\":\"张三\",\"phone\":\"13800000001\",\"isIndividual\":false},"
            + "\"company\":{\"channelId\":\"c1\",\"channelName\":\"示例公司\",\"payType\":1}},"
            + "\"sceneModelList\":[{\"sceneCode\":\"businessTrip\",\"sceneName\":\"出差\",\"ruleModels\":"
            + "[{\"ruleId\":7,\"ruleName\":\"市内用车\",\"needApproval\":true}]}]}";

    @Test
    public void savesTheUserFromTheServersJsonAndRestoresTheSession() {
        assertTrue(RealmHelper.INSTANCE.saveUserDataByJsonInfo(USER));
        RealmUser user = UserInstance.INSTANCE.getUserDetail();
        assertEquals("张三", user.getUserBasicInfo().getUserInfo().getUsername());
        assertEquals("示例公司", user.getUserBasicInfo().getCompany().getChannelName());
        // The expected value is Long.valueOf(3) because getUnReadCount gives a boxed Long, and an
        // Integer 3 would not be equal to it.
        assertEquals(Long.valueOf(3), user.getUnReadCount());
        assertEquals("出差", user.getSceneModelList().get(0).getSceneName());
        assertEquals(1, user.getSceneModelList().get(0).getRuleModels().size());

        // A second save replaces the first user rather than adding a row.
        assertTrue(RealmHelper.INSTANCE.saveUserDataByJsonInfo(USER.replace("张三", "李四")));
        assertEquals(1, RealmHelper.INSTANCE.getRealm().where(RealmUser.class).findAll().size());

        RealmHelper.INSTANCE.insertUserToken("tok-1", "u1");
        UserInstance.INSTANCE.initUserInfo(CommonApplication.Companion.getInstances());
        assertTrue(UserInstance.INSTANCE.isLogin());
        assertEquals("tok-1", UserInstance.INSTANCE.getToken());
        // The restored name is the replacement one, so the session rebuilt from storage sees the
        // latest save.
        assertEquals("李四", UserInstance.INSTANCE.getUserDetail().getUserBasicInfo().getUserInfo().getUsername());

        // Only the token table is cleared and the user row stays, yet the next initUserInfo
        // reports logged out.
        RealmHelper.INSTANCE.deleteHistoryDataByClazz(com.vellara.library.database.dao.RealmUserToken.class);
        UserInstance.INSTANCE.initUserInfo(CommonApplication.Companion.getInstances());
        assertFalse(UserInstance.INSTANCE.isLogin());
    }
}
