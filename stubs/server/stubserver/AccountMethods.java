// Stand-in of the app's server: the member's account methods, and the SMS gateway as a device
// that "sends" a code by keeping it in the State (and printing it).
package stubserver;

import java.util.Map;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * SendSMSCode, CheckMobileCode, UserRegister, ResetPasswd, ModifyPasswd, ModifyUserInfo,
 * ModifyUserMobile and SuggestTo99, answered from and kept in the State: the codes sent under
 * "smsCodes" ("mobile/type" -> code), the suggestions under "suggestions".
 */
public class AccountMethods {

	private final StubServer server;
	private final Random random = new Random();

	private AccountMethods(StubServer server) {
		this.server = server;
	}

	static void register(StubServer server) {
		AccountMethods m = new AccountMethods(server);
		server.register("SendSMSCode", m::sendSMSCode);
		server.register("CheckMobileCode", m::checkMobileCode);
		server.register("UserRegister", m::userRegister);
		server.register("ResetPasswd", m::resetPasswd);
		server.register("ModifyPasswd", m::modifyPasswd);
		server.register("ModifyUserInfo", m::modifyUserInfo);
		server.register("ModifyUserMobile", m::modifyUserMobile);
		server.register("SuggestTo99", m::suggestTo99);
	}

	/** The code the SMS gateway last sent to the mobile for the type (as the member reads it), or null. */
	public static String smsCode(StubServer server, String mobile, String type) {
		JsonElement code = codes(server.state()).get(mobile + "/" + type);
		return code == null ? null : code.getAsString();
	}

	private static JsonObject codes(State state) {
		if (!state.root.has("smsCodes")) {
			state.root.add("smsCodes", new JsonObject());
		}
		return state.root.getAsJsonObject("smsCodes");
	}

	/** Whether the code is the one sent to the mobile for the type. */
	private boolean codeMatches(String mobile, String type, String code) {
		String sent = smsCode(server, mobile, type);
		return sent != null && sent.equals(code);
	}

	/** type userReg, passwd or modMobile: a new six-digit code for the mobile, kept and printed. */
	JsonObject sendSMSCode(Map<String, String> form) {
		String mobile = form.get("mobile");
		String type = form.get("type");
		if (mobile == null || !mobile.matches("\\d{11}") || type == null) {
			return StubServer.error(1, "手机号码有误");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes(server.state()).addProperty(mobile + "/" + type, code);
		System.out.println("[stub-server] SMS to " + mobile + " (" + type + "): " + code);
		return new JsonObject();
	}

	JsonObject checkMobileCode(Map<String, String> form) {
		if (!codeMatches(form.get("mobile"), form.get("type"), form.get("code"))) {
			return StubServer.error(1, "验证码错误");
		}
		return new JsonObject();
	}

	/** A new member (level ZC, nothing earned yet), answered as a login; an existing mobile is refused. */
	JsonObject userRegister(Map<String, String> form) {
		String mobile = form.get("mobile");
		if (!codeMatches(mobile, "userReg", form.get("mobileCode"))) {
			return StubServer.error(1, "验证码错误");
		}
		if (server.state().member(mobile) != null) {
			return StubServer.error(2, "该手机号已注册");
		}
		JsonArray members = server.state().members();
		int id = 0;
		long pmsId = 0;
		for (JsonElement e : members) {
			id = Math.max(id, Integer.parseInt(e.getAsJsonObject().get("id").getAsString()));
			pmsId = Math.max(pmsId, Long.parseLong(e.getAsJsonObject().get("pmsMemberID").getAsString()));
		}
		JsonObject member = new JsonObject();
		member.addProperty("id", String.valueOf(id + 1));
		member.addProperty("pmsMemberID", String.valueOf(pmsId + 1));
		member.addProperty("passwd", form.get("passwd"));
		member.addProperty("name", form.get("userName"));
		member.addProperty("mobile", mobile);
		member.addProperty("memberLevel", "ZC");
		member.addProperty("memberLevelName", "注册会员");
		member.addProperty("integral", 0);
		member.addProperty("storeAmount", 0.0);
		member.addProperty("couponNum", 0);
		member.addProperty("loginMessage", "");
		member.addProperty("bindPMS", false);
		members.add(member);
		codes(server.state()).remove(mobile + "/userReg");
		JsonObject answer = member.deepCopy();
		answer.remove("passwd");
		return answer;
	}

	JsonObject resetPasswd(Map<String, String> form) {
		String mobile = form.get("mobile");
		JsonObject member = server.state().member(mobile);
		if (!codeMatches(mobile, "passwd", form.get("mobileCode"))) {
			return StubServer.error(1, "验证码错误");
		}
		if (member == null) {
			return StubServer.error(2, "该手机号未注册");
		}
		member.addProperty("passwd", form.get("newPasswd"));
		codes(server.state()).remove(mobile + "/passwd");
		return new JsonObject();
	}

	JsonObject modifyPasswd(Map<String, String> form) {
		JsonObject member = server.state().memberById(form.get("pmsMemberId"));
		if (member == null || !member.get("passwd").getAsString().equals(form.get("oldPasswd"))) {
			return StubServer.error(1, "原密码错误");
		}
		member.addProperty("passwd", form.get("newPasswd"));
		return new JsonObject();
	}

	/** Name and ID number (sfzh) of the member, who is checked by the password. */
	JsonObject modifyUserInfo(Map<String, String> form) {
		JsonObject member = server.state().memberById(form.get("pmsMemberId"));
		if (member == null || !member.get("passwd").getAsString().equals(form.get("passwd"))) {
			return StubServer.error(1, "密码错误");
		}
		member.addProperty("name", form.get("userName"));
		member.addProperty("IDCardNum", form.get("sfzh"));
		member.addProperty("mail", form.get("mail"));
		JsonObject answer = new JsonObject();
		answer.addProperty("message", "个人资料已修改");
		return answer;
	}

	/** The old mobile (if the member has one) and the new one, each with its modMobile code. */
	JsonObject modifyUserMobile(Map<String, String> form) {
		JsonObject member = server.state().memberById(form.get("pmsMemberId"));
		String oldMobile = form.get("oldMobile");
		String newMobile = form.get("newMobile");
		if (member == null) {
			return StubServer.error(1, "会员不存在");
		}
		String current = member.has("mobile") ? member.get("mobile").getAsString() : "";
		if (!current.equals(oldMobile == null ? "" : oldMobile)
				|| (current.length() > 0 && !codeMatches(current, "modMobile", form.get("oldMobileCode")))) {
			return StubServer.error(1, "原手机验证码错误");
		}
		if (!codeMatches(newMobile, "modMobile", form.get("newMobileCode"))) {
			return StubServer.error(1, "新手机验证码错误");
		}
		if (server.state().member(newMobile) != null) {
			return StubServer.error(2, "该手机号已被使用");
		}
		member.addProperty("mobile", newMobile);
		codes(server.state()).remove(current + "/modMobile");
		codes(server.state()).remove(newMobile + "/modMobile");
		JsonObject answer = new JsonObject();
		answer.addProperty("message", "手机号已修改");
		return answer;
	}

	/** The suggestion is kept with the member's id. */
	JsonObject suggestTo99(Map<String, String> form) {
		String content = form.get("content");
		if (content == null || content.trim().isEmpty()) {
			return StubServer.error(1, "内容不能为空");
		}
		if (!server.state().root.has("suggestions")) {
			server.state().root.add("suggestions", new JsonArray());
		}
		JsonObject suggestion = new JsonObject();
		suggestion.addProperty("pmsMemberId", form.get("pmsMemberId"));
		suggestion.addProperty("content", content);
		server.state().root.getAsJsonArray("suggestions").add(suggestion);
		return new JsonObject();
	}
}
