// Stand-in of the app's server: one web method of appservicev1_1.asmx.
package stubserver;

import java.util.Map;

import com.google.gson.JsonObject;

/**
 * Answers one POST /appservicev1_1.asmx/&lt;name&gt;. It gets the form fields of the request and
 * returns the JSON answer; StubServer adds errorCode 0 and errMsg "" when the answer has none.
 */
public interface Method {
	JsonObject call(Map<String, String> form);
}
