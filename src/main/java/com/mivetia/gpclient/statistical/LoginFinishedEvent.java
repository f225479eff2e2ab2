/*
 * Stateless marker type: it has no fields, and both constructors have empty bodies.
 */
package com.mivetia.gpclient.statistical;

import org.json.JSONObject;

public class LoginFinishedEvent {
    public LoginFinishedEvent(JSONObject responseData) {
    }

    public LoginFinishedEvent() {
    }
}
