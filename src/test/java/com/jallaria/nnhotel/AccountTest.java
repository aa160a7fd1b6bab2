/*
 * Runs end-to-end tests of the member account flows under Robolectric: log in, register, reset and
 * change the password, edit the profile, change the mobile, use settings and send a suggestion.
 * Every test first calls start(), which builds a fresh AppDriver (stub server back to its seed,
 * app statics cleared) and launches the home screen. The helpers click a view and run one driver
 * step, or only type text, and then wait for the next screen with driver.waitFor. Assertions read
 * four kinds of state: the app's member object, the DES-encoded phone and password in
 * SharedPreferrdUtils, the stub server's member records, and the push agent's aliases and tags.
 */
package com.jallaria.nnhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jallaria.nnhotel.AppDriver.state;
import static com.jallaria.nnhotel.AppDriver.text;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.jallaria.nnhotel.activity.EditMobile1Activity;
import com.jallaria.nnhotel.activity.EditMobile2Activity;
import com.jallaria.nnhotel.activity.HomeBaseActivity;
import com.jallaria.nnhotel.activity.LevelMyAccount;
import com.jallaria.nnhotel.activity.LoginActivity;
import com.jallaria.nnhotel.activity.ModifyPwdActivity;
import com.jallaria.nnhotel.activity.MyCommentActivity;
import com.jallaria.nnhotel.activity.MyCouponActivity;
import com.jallaria.nnhotel.activity.MyCustomCouponActivity;
import com.jallaria.nnhotel.activity.MyFavoriteActivity;
import com.jallaria.nnhotel.activity.MyOrdersActivity;
import com.jallaria.nnhotel.activity.MyPointsActivity;
import com.jallaria.nnhotel.activity.MyProfileActivity;
import com.jallaria.nnhotel.activity.MySettingActivity;
import com.jallaria.nnhotel.activity.MyStoreAmountActivity;
import com.jallaria.nnhotel.activity.Register1Activity;
import com.jallaria.nnhotel.activity.Register2Activity;
import com.jallaria.nnhotel.activity.RetrivePassword2Activity;
import com.jallaria.nnhotel.activity.SuggestionActivity;
import com.jallaria.nnhotel.model.UserModel;
import com.jallaria.nnhotel.utils.DESUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountMethods;

@RunWith(NnTestRunner.class)
public class AccountTest {
	/**
	 * Alias type under which a logged-in member's pms member id is bound on the push agent; the
	 * tests check that id "100001" is added at login and removed at logout.
	 */
	private static final String ALIAS = ApplicationData.customCouponMessageAlias;

	/**
	 * Set by start(); every test must call start() before any other helper, or driver and home are
	 * null.
	 */
	private AppDriver driver;
	private HomeBaseActivity home;

	// ---------------------------------------------------------------- jobs

	@Test
	public void logInFromTheMemberTab() {
		start();
		login("13800000000", "123456");
		UserModel member = app().member;
		assertTrue(member.isLoggedOn);
		assertEquals("100001", member.getPmsMemberId());
		// The phone and password are stored DES-encoded, so decoding them shows that the login
		// wrote the credentials that were typed.
		assertEquals("13800000000", DESUtils.decode(SharedPreferrdUtils.getUserCellPhone()));
		assertEquals("123456", DESUtils.decode(SharedPreferrdUtils.getUserPassword()));
		assertTrue(push().getAliases(ALIAS).contains("100001"));
		// The tag list is polled with until, which keeps stepping the app for up to 20 s, while
		// the alias above is asserted at once.
		driver.until(() -> push().getTagManager().list().contains("T100001"));
		assertTrue(((RadioButton) home.findViewById(R.id.tab_my)).isChecked());
		assertEquals("张三", text(home, R.id.username));
	}

	@Test
	public void registerANewMember() {
		start();
		LoginActivity login = tapMemberTab();
		click(login, R.id.register);
		Register1Activity step1 = driver.waitFor(Register1Activity.class);
		type(step1, R.id.InputYourName, "王五");
		type(step1, R.id.InputPhoneNumber, "13700000000");
		// smsCode must follow typing the number, because it taps this screen's get-code button and
		// then reads the code the server issued for that mobile with type "userReg".
		type(step1, R.id.InputVerifyCode, smsCode(step1, "13700000000", "userReg"));
		click(step1, R.id.btnNextStep);
		Register2Activity step2 = driver.waitFor(Register2Activity.class);
		type(step2, R.id.set_pwd, "abcdef");
		type(step2, R.id.confirm_pwd, "abcdef");
		click(step2, R.id.finish_register);
		driver.waitFor(HomeBaseActivity.class);
		assertTrue(app().member.isLoggedOn);
		assertEquals("王五", app().member.getUserName());
		assertEquals("13700000000", DESUtils.decode(SharedPreferrdUtils.getUserCellPhone()));
		// The server record holds the password as typed, so the plain "abcdef" matches.
		assertEquals("abcdef", serverMember("13700000000").get("passwd").getAsString());
	}

	@Test
	public void forgottenPassword() {
		start();
		LoginActivity login = tapMemberTab();
		click(login, R.id.forget_pwd);
		Register1Activity step1 = driver.waitFor(Register1Activity.class);
		// The forgotten-password flow reuses Register1Activity with its name row hidden, and
		// requests codes with type "passwd".
		assertEquals(View.GONE, step1.findViewById(R.id.name_ll).getVisibility());
		type(step1, R.id.InputPhoneNumber, "13800000000");
		type(step1, R.id.InputVerifyCode, smsCode(step1, "13800000000", "passwd"));
		click(step1, R.id.btnNextStep);
		RetrivePassword2Activity step2 = driver.waitFor(RetrivePassword2Activity.class);
		type(step2, R.id.set_new_pwd, "777888");
		type(step2, R.id.confirm_new_pwd, "777888");
		click(step2, R.id.confirm);
		// The same LoginActivity instance comes back on top, so the reset flow finished its own
		// screens instead of starting a new login screen.
		assertEquals(login, driver.waitFor(LoginActivity.class));
		// Logging in with the new password proves that the server stored it.
		submitLogin(login, "13800000000", "777888");
		assertTrue(app().member.isLoggedOn);
	}

	@Test
	public void changePasswordFromSettings() {
		start();
		login("13800000000", "123456");
		click(home, R.id.rl_mysetting);
		MySettingActivity setting = driver.waitFor(MySettingActivity.class);
		click(setting, R.id.modifypwd);
		ModifyPwdActivity modify = driver.waitFor(ModifyPwdActivity.class);
		type(modify, R.id.etinputoldpwd, "123456");
		type(modify, R.id.etinputnewpwd, "abc123");
		type(modify, R.id.etconfirmnewpwd, "abc123");
		click(modify, R.id.confirm);
		driver.waitFor(MySettingActivity.class);
		// Both copies change: the encoded one on the device and the server record.
		assertEquals("abc123", DESUtils.decode(SharedPreferrdUtils.getUserPassword()));
		assertEquals("abc123", serverMember("13800000000").get("passwd").getAsString());
	}

	@Test
	public void editTheProfile() {
		start();
		login("13900000000", "654321");
		click(home, R.id.relativeLayout1);
		MyProfileActivity profile = driver.waitFor(MyProfileActivity.class);
		assertEquals("李四", text(profile, R.id.username));
		assertEquals("13900000000", text(profile, R.id.cellphone));
		assertEquals("注册会员", text(profile, R.id.memlevel));
		// The fields stay disabled until the title button switches the screen to editing; each
		// edit round below presses it again before typing.
		assertFalse(profile.findViewById(R.id.username).isEnabled());
		// this member has no ID number yet: add it, then change the name
		click(profile, R.id.title_right_btn);
		type(profile, R.id.idnum, "450102199202022345");
		click(profile, R.id.title_right_donot_pay);
		// The toast appears only after the server answers, so the test polls it rather than
		// reading it right after the click.
		driver.until(() -> "个人资料已修改".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("450102199202022345", serverMember("13900000000").get("IDCardNum").getAsString());
		click(profile, R.id.title_right_btn);
		type(profile, R.id.username, "李小四");
		click(profile, R.id.title_right_donot_pay);
		driver.until(() -> "李小四".equals(serverMember("13900000000").get("name").getAsString()));
		click(profile, R.id.title_right_btn);
		type(profile, R.id.mail, "lisi@example.com");
		click(profile, R.id.title_right_donot_pay);
		// has("mail") is checked first because Gson's get returns null for a missing member, and
		// getAsString on that would throw before the save arrives.
		driver.until(() -> serverMember("13900000000").has("mail")
				&& "lisi@example.com".equals(serverMember("13900000000").get("mail").getAsString()));
		driver.back();
		// Back returns to home, whose name label refreshes from the server, so the test polls it.
		HomeBaseActivity back = driver.waitFor(HomeBaseActivity.class);
		driver.until(() -> "李小四".equals(text(back, R.id.username)));
	}

	@Test
	public void changeTheMobile() {
		start();
		login("13800000000", "123456");
		click(home, R.id.relativeLayout1);
		MyProfileActivity profile = driver.waitFor(MyProfileActivity.class);
		click(profile, R.id.ll_phone);
		EditMobile1Activity step1 = driver.waitFor(EditMobile1Activity.class);
		assertEquals("13800000000", text(step1, R.id.InputOldPhoneNumber));
		// Both the old and the new mobile get codes with type "modMobile"; the old number is shown
		// filled in and needs no typing.
		type(step1, R.id.InputOldVerifyCode, smsCode(step1, "13800000000", "modMobile"));
		click(step1, R.id.btnNextStep);
		EditMobile2Activity step2 = driver.waitFor(EditMobile2Activity.class);
		type(step2, R.id.InputNewPhoneNumber, "13600000000");
		type(step2, R.id.InputNewVerifyCode, smsCode(step2, "13600000000", "modMobile"));
		click(step2, R.id.btnEditMobile);
		assertEquals(profile, driver.waitFor(MyProfileActivity.class));
		assertEquals("13600000000", text(profile, R.id.cellphone));
		assertEquals("13600000000", app().member.getMobile());
		assertEquals("13600000000", DESUtils.decode(SharedPreferrdUtils.getUserCellPhone()));
		// The server record is now found under the new mobile and still carries the same member
		// id, so the member was moved, not duplicated.
		assertEquals("100001", serverMember("13600000000").get("pmsMemberID").getAsString());
	}

	@Test
	public void memberTabShowsTheMemberRefreshesAndOpensEachRow() {
		start();
		login("13800000000", "123456");
		// These values come from the seeded member "13800000000": points, stored value, coupon
		// count and level name, with the matching level icon checked by its resource id.
		assertEquals("1200", text(home, R.id.jifen));
		assertEquals("￥500.0", text(home, R.id.chuzhi));
		assertEquals("2", text(home, R.id.youhuiquan));
		assertEquals("粉丝会员", text(home, R.id.my_level_name));
		assertEquals(R.drawable.icc_fen, shadowOf(((ImageView) home.findViewById(R.id.my_level_img)).getDrawable()).getCreatedFromResId());

		// the refresh (GetMyUserInfoService) runs when the tab shows again
		serverMember("13800000000").addProperty("integral", 1500);
		click(home, R.id.rl_mysetting);
		driver.waitFor(MySettingActivity.class);
		driver.back();
		driver.until(() -> "1500".equals(text(home, R.id.jifen)));

		// Each pair holds the id of a row on the member tab and the activity class that row must
		// open.
		Object[][] rows = { { R.id.relativeLayout1, MyProfileActivity.class }, { R.id.rljifen, MyPointsActivity.class },
				{ R.id.rlchuzhi, MyStoreAmountActivity.class }, { R.id.rlyouhuiquan, MyCouponActivity.class },
				{ R.id.rl_myorders, MyOrdersActivity.class }, { R.id.rl_mylevel, LevelMyAccount.class },
				{ R.id.rl_mycomment, MyCommentActivity.class }, { R.id.rl_myfavour, MyFavoriteActivity.class },
				{ R.id.rl_mycustomcoupon, MyCustomCouponActivity.class }, { R.id.rl_mysetting, MySettingActivity.class } };
		for (Object[] row : rows) {
			// The click is made directly instead of through click(), so no driver step runs and
			// the started intent stays in Robolectric's lists to be read.
			home.findViewById((Integer) row[0]).performClick();
			shadowOf(home).getNextStartedActivity(); // not started: the same start is checked in the other list
			// The row must have used startActivityForResult; otherwise the for-result list is
			// empty, the call returns null, and the test fails with a NullPointerException.
			assertEquals(((Class<?>) row[1]).getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
		}
	}

	@Test
	public void settingsAreKeptAndLogoutAsksForLoginAgain() {
		start();
		login("13800000000", "123456");
		click(home, R.id.rl_mysetting);
		MySettingActivity setting = driver.waitFor(MySettingActivity.class);
		// Auto update starts checked. After both boxes are toggled and the screen is reopened,
		// both read unchecked, which shows the choice was stored; getNotAutoUpdate confirms the
		// inverted preference.
		assertTrue(((CheckBox) setting.findViewById(R.id.cbAutoVersionUpdate)).isChecked());
		click(setting, R.id.cbAutoVersionUpdate);
		click(setting, R.id.cbMessagePush);
		driver.back();
		click(driver.waitFor(HomeBaseActivity.class), R.id.rl_mysetting);
		setting = driver.waitFor(MySettingActivity.class);
		assertFalse(((CheckBox) setting.findViewById(R.id.cbAutoVersionUpdate)).isChecked());
		assertFalse(((CheckBox) setting.findViewById(R.id.cbMessagePush)).isChecked());
		assertTrue(SharedPreferrdUtils.getNotAutoUpdate());

		click(setting, R.id.quit_login);
		driver.waitFor(LoginActivity.class);
		assertFalse(app().member.isLoggedOn);
		// Logout clears the stored phone, so the next start does not log in on its own.
		assertEquals("", SharedPreferrdUtils.getUserCellPhone());
		// Removing the alias may finish after the login screen shows, so it is polled.
		driver.until(() -> !push().getAliases(ALIAS).contains("100001"));
		driver.back(); // one login screen: Back returns home
		assertTrue(driver.top() instanceof HomeBaseActivity);
	}

	@Test
	public void suggestionFromTheSideMenu() {
		start();
		login("13800000000", "123456");
		ListView menu = (ListView) home.findViewById(R.id.uplistview);
		// Position 1 is the side menu's second entry; the view argument is null because the click
		// needs only the position and id.
		menu.performItemClick(null, 1, 1);
		SuggestionActivity suggestion = driver.waitFor(SuggestionActivity.class);
		click(suggestion, R.id.btn_submit_suggestion);
		// An empty suggestion is refused with a toast and the screen stays open; only a non-empty
		// one is sent and closes it.
		assertEquals(suggestion.getString(R.string.submit_no_content), String.valueOf(ShadowToast.getTextOfLatestToast()));
		type(suggestion, R.id.etSuggest, "早餐种类可以再多一些");
		click(suggestion, R.id.btn_submit_suggestion);
		driver.waitFor(HomeBaseActivity.class);
		assertEquals(suggestion.getString(R.string.submit_sug_succeed), String.valueOf(ShadowToast.getTextOfLatestToast()));
		// The first stored suggestion is read and taken to be the one just sent, tagged with the
		// logged-in member's id.
		JsonObject kept = state().root.getAsJsonArray("suggestions").get(0).getAsJsonObject();
		assertEquals("100001", kept.get("pmsMemberId").getAsString());
		assertEquals("早餐种类可以再多一些", kept.get("content").getAsString());
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void loginFormChecksAndTheServersRefusal() {
		start();
		LoginActivity login = tapMemberTab();
		click(login, R.id.btn_login);
		// Local checks set an error on the field itself and send nothing; here the phone is empty.
		assertEquals(login.getString(R.string.input_phone_number_error), error(login, R.id.InputPhoneNumber));
		type(login, R.id.InputPhoneNumber, "13800000000");
		type(login, R.id.InputLoginPassword, "123");
		click(login, R.id.btn_login);
		// "123" is too short; later tests show five characters are refused and six pass.
		assertEquals(login.getString(R.string.input_login_password_size_error), error(login, R.id.InputLoginPassword));
		type(login, R.id.InputLoginPassword, "999999");
		click(login, R.id.btn_login);
		// "999999" passes the local checks, so the refusal comes from the server as a toast and
		// the login screen stays on top.
		driver.until(() -> "用户名或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(login, driver.top());
		assertFalse(app().member.isLoggedOn);
		// an answer that doesn't parse (a number left empty) closes the loading dialog
		serverMember("13800000000").addProperty("integral", "");
		type(login, R.id.InputLoginPassword, "123456");
		click(login, R.id.btn_login);
		driver.until(() -> !login.isLoadingDialogShowing());
		assertFalse(app().member.isLoggedOn);
	}

	@Test
	public void registerFormChecksAndAnExistingMobileIsRefused() {
		start();
		LoginActivity login = tapMemberTab();
		click(login, R.id.register);
		Register1Activity step1 = driver.waitFor(Register1Activity.class);
		click(step1, R.id.btnNextStep);
		assertEquals(step1.getString(R.string.input_name_error), error(step1, R.id.InputYourName));
		type(step1, R.id.InputYourName, "张三");
		type(step1, R.id.InputPhoneNumber, "1380000");
		click(step1, R.id.btnNextStep);
		assertEquals(step1.getString(R.string.input_phone_number_size_error), error(step1, R.id.InputPhoneNumber));
		type(step1, R.id.InputPhoneNumber, "13800000000");
		click(step1, R.id.btnNextStep);
		assertEquals(step1.getString(R.string.input_checkcode_error), error(step1, R.id.InputVerifyCode));
		String code = smsCode(step1, "13800000000", "userReg");
		// Picks a code sure to differ from the real one: "111111" if the real code is "000000",
		// else "000000".
		type(step1, R.id.InputVerifyCode, code.equals("000000") ? "111111" : "000000");
		click(step1, R.id.btnNextStep);
		driver.until(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// A wrong code keeps the user on step 1; the real code typed next lets the flow go on.
		assertEquals(step1, driver.top());

		type(step1, R.id.InputVerifyCode, code);
		click(step1, R.id.btnNextStep);
		Register2Activity step2 = driver.waitFor(Register2Activity.class);
		type(step2, R.id.set_pwd, "12345");
		click(step2, R.id.finish_register);
		assertEquals(step2.getString(R.string.input_login_password_size_error), error(step2, R.id.set_pwd));
		type(step2, R.id.set_pwd, "123456");
		type(step2, R.id.confirm_pwd, "123457");
		click(step2, R.id.finish_register);
		assertEquals(step2.getString(R.string.input_two_passwords_do_not_match), error(step2, R.id.confirm_pwd));
		type(step2, R.id.confirm_pwd, "123456");
		click(step2, R.id.finish_register);
		// "13800000000" already belongs to a seeded member; the server refuses it only at the
		// final step, after the code check passed.
		driver.until(() -> "该手机号已注册".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(step2, driver.top());
		assertFalse(app().member.isLoggedOn);
	}

	@Test
	public void passwordAndMobileFormChecks() {
		start();
		login("13800000000", "123456");
		click(home, R.id.rl_mysetting);
		click(driver.waitFor(MySettingActivity.class), R.id.modifypwd);
		ModifyPwdActivity modify = driver.waitFor(ModifyPwdActivity.class);
		type(modify, R.id.etinputoldpwd, "123456");
		type(modify, R.id.etinputnewpwd, "abc");
		click(modify, R.id.confirm);
		assertEquals(modify.getString(R.string.input_login_password_size_error), error(modify, R.id.etinputnewpwd));
		type(modify, R.id.etinputnewpwd, "abc123");
		type(modify, R.id.etconfirmnewpwd, "abc124");
		click(modify, R.id.confirm);
		assertEquals(modify.getString(R.string.input_two_passwords_do_not_match), error(modify, R.id.etconfirmnewpwd));
		// The new passwords now match, so the local checks pass, and the wrong old password is
		// refused by the server.
		type(modify, R.id.etinputoldpwd, "654321");
		type(modify, R.id.etconfirmnewpwd, "abc123");
		click(modify, R.id.confirm);
		driver.until(() -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// A refused change leaves the stored password as it was.
		assertEquals("123456", DESUtils.decode(SharedPreferrdUtils.getUserPassword()));
		// Two backs close the change-password screen and then settings, returning to home.
		driver.back();
		driver.back();

		click(driver.waitFor(HomeBaseActivity.class), R.id.relativeLayout1);
		click(driver.waitFor(MyProfileActivity.class), R.id.ll_phone);
		EditMobile1Activity step1 = driver.waitFor(EditMobile1Activity.class);
		type(step1, R.id.InputOldVerifyCode, smsCode(step1, "13800000000", "modMobile"));
		click(step1, R.id.btnNextStep);
		EditMobile2Activity step2 = driver.waitFor(EditMobile2Activity.class);
		// The new-mobile screen reports its local errors as toasts, not as field errors.
		click(step2, R.id.btnEditMobile);
		assertEquals(step2.getString(R.string.input_new_phone_number_hint), String.valueOf(ShadowToast.getTextOfLatestToast()));
		// A new number equal to the old one is refused locally before any server call.
		type(step2, R.id.InputNewPhoneNumber, "13800000000");
		// "123456" was never issued for the new number, so the server refuses it, and the member's
		// mobile stays the old one.
		type(step2, R.id.InputNewVerifyCode, "123456");
		click(step2, R.id.btnEditMobile);
		assertEquals(step2.getString(R.string.input_two_mobiles_do_not_match), String.valueOf(ShadowToast.getTextOfLatestToast()));
		type(step2, R.id.InputNewPhoneNumber, "13600000000");
		click(step2, R.id.btnEditMobile);
		driver.until(() -> "新手机验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("13800000000", app().member.getMobile());
	}

	// ---------------------------------------------------------------- helpers

	/** Starts the app as a new process would (statics fresh), on the same stored prefs. */
	private void start() {
		// A new AppDriver resets the stub server and the app's statics, so each test starts from
		// the same seed.
		driver = new AppDriver();
		try { // the push agent is one per process: drop what earlier tests bound
			// Both seeded member ids are unbound and all tags are cleared, so alias and tag checks
			// see only what this test binds.
			push().removeAlias("100001", ALIAS);
			push().removeAlias("100002", ALIAS);
			push().getTagManager().reset();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Runs the app from its launcher activity until home is on top.
		home = driver.launch(HomeBaseActivity.class);
	}

	private LoginActivity tapMemberTab() {
		click(home, R.id.tab_my);
		return driver.waitFor(LoginActivity.class);
	}

	private void login(String phone, String password) {
		submitLogin(tapMemberTab(), phone, password);
	}

	private void submitLogin(LoginActivity login, String phone, String password) {
		type(login, R.id.InputPhoneNumber, phone);
		type(login, R.id.InputLoginPassword, password);
		click(login, R.id.btn_login);
		// Waiting for home makes any login that does not reach home fail after 20 s with an
		// AssertionError naming the top screen.
		driver.waitFor(HomeBaseActivity.class);
	}

	/** Taps the screen's "get code" button and reads the code the member got by SMS. */
	private String smsCode(Activity screen, String mobile, String type) {
		// The code is read from the server by mobile and type, polled until the request has
		// arrived, then read once more to return it.
		click(screen, R.id.btnGetVerifyCode);
		driver.until(() -> AccountMethods.smsCode(AppDriver.server(), mobile, type) != null);
		return AccountMethods.smsCode(AppDriver.server(), mobile, type);
	}

	private static JsonObject serverMember(String mobile) {
		// Looks up the server's current member record by mobile; changes made to the returned
		// object act on the server data the app reads next.
		return state().member(mobile);
	}

	private static ApplicationData app() {
		return ApplicationData.getInstance();
	}

	private static PushAgent push() {
		// The push agent belongs to the application, so its aliases and tags outlive a driver;
		// start() clears them.
		return PushAgent.getInstance(app());
	}

	private void click(Activity screen, int id) {
		// One step after the click lets any started activity be created and results be handed back
		// before the caller waits or asserts.
		screen.findViewById(id).performClick();
		driver.step();
	}

	/**
	 * Typing runs no step; validation happens on the next click, which reads the field.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String error(Activity screen, int id) {
		CharSequence error = ((EditText) screen.findViewById(id)).getError();
		// Returns null when the field has no error set.
		return error == null ? null : error.toString();
	}
}
