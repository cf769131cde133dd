// Stand-in for emoji2's EmojiKeyListener: wraps a key listener and hands every key to it.
package androidx.emoji2.viewsintegration

import android.text.method.KeyListener

class EmojiKeyListener(listener: KeyListener) : KeyListener by listener
