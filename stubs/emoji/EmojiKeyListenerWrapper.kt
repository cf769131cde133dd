// Stand-in for emoji2's EmojiKeyListener: wraps a key listener and hands every key to it.
package emoji

import android.text.method.KeyListener

class EmojiKeyListenerWrapper(listener: KeyListener) : KeyListener by listener
