// Stand-in for Gson's com.google.gson.Gson under its obfuscated name e_2 (what
// AppContext.createGson() and GsonUtils use); everything is inherited from Gson.
package com.google.gson;

public class e_2 extends Gson {
}
