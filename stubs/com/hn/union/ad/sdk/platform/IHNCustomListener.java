// Stand-in for the remote-config SDK, which no registry serves: the answer to a config request.
package com.hn.union.ad.sdk.platform;

public interface IHNCustomListener {
    void onSuccess(String successJson);

    void onFail(String errorMessage);
}
