// Stand-in for the app server's account lookup (YY: Account/QueryAccountInfoByOther/<value>/<type>) that the IM friend search falls back to.
package standin.http;

import com.alibaba.fastjson.JSONObject;

class AccountLookup {
	private static final String[] FIELDS = {null, "name", "mobile", "email"}; // by type: 1 account name, 2 phone, 3 email
	private final Store store;

	AccountLookup(Store store) {
		this.store = store;
	}

	/** QueryAccountInfoByOther/<value>/<type>: the user id of the account whose field of that type is the value. */
	Reply byOther(Req r) {
		String field = FIELDS[Integer.parseInt(r.g(2))];
		for (JSONObject a : store.accounts.values())
			if (r.g(1).equalsIgnoreCase(a.getString(field))) return Reply.ok(Reply.obj("userId", a.getLongValue("userId")));
		return Reply.err(1, "no such account");
	}
}
