// Stand-in for vivo push's IPushActionListener: the answer to a push request, 0 when it worked.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
