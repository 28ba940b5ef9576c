// Stand-in for the maker's sign-in library: a user's sign-in.
package com.nd.hy.android.auth.impl;

import android.content.Context;

public interface IAuth {

    void logout(Context ctx);
}
