// Stand-in for the sign-in SDK, which no registry serves: the signed-in user.
package com.hn.union.hnu.spg.model;

public class UserInfo {
}
