/*
 * Stand-in for the Capacitor host runtime (see README): the array type of the plugins' answers.
 */
package com.getcapacitor;

import org.json.JSONArray;

public class JSArray extends JSONArray {
}
