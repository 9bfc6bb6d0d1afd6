/*
 * An exception type that carries an integer variant id along with its message. One constructor
 * builds its message from a caller-supplied object and text, placed between two fixed strings that
 * the companion builds from char arrays and caches. The other constructors pass the message
 * through unchanged.
 */
package com.usercentrics.tcf.core.errors

public class TCModelError : Throwable {
  private companion object {
    private var objectMessagePrefixValue: String? = null

    private var messageSuffixValue: String? = null

    private val objectMessagePrefix: String
      get() {
          // After the first build, later reads return the cached string and skip rebuilding the
          // array.
          val cached = objectMessagePrefixValue
          if (cached != null) return cached
          val cs = CharArray(14)
          // Each slot comes from a constant or from a slot filled earlier, so these assignments
          // must keep this order.
          cs[13] = (0x368e xor 0x36ae).toChar()
          cs[7] = (cs[13].code xor 0).toChar()
          cs[0] = (cs[13].code xor 0x49).toChar()
          cs[10] = (cs[13].code xor 0x4c).toChar()
          cs[2] = (cs[7].code xor 0x56).toChar()
          cs[6] = (cs[7].code xor 0x44).toChar()
          cs[11] = (cs[0].code xor 0x1c).toChar()
          cs[8] = (cs[7].code xor 0x56).toChar()
          cs[12] = (cs[8].code xor 0x13).toChar()
          cs[3] = (cs[6].code xor 5).toChar()
          cs[5] = (cs[12].code xor 0xc).toChar()
          cs[1] = (cs[8].code xor 0x18).toChar()
          cs[9] = (cs[7].code xor 0x41).toChar()
          cs[4] = (cs[1].code xor 2).toChar()
          return String(cs).intern().also { objectMessagePrefixValue = it }
      }

    private val messageSuffix: String
      get() {
          val cached = messageSuffixValue
          if (cached != null) return cached
          val cs = CharArray(12)
          // This uses the same scheme as the prefix: cs[11] is seeded first, and every other slot
          // depends on it directly or through a chain.
          cs[11] = (0x6929 xor 0x6909).toChar()
          cs[2] = (cs[11].code xor 0x41).toChar()
          cs[0] = (cs[2].code xor 0x41).toChar()
          cs[1] = (cs[0].code xor 0x50).toChar()
          cs[10] = (cs[0].code xor 0x52).toChar()
          cs[7] = (cs[2].code xor 0x41).toChar()
          cs[4] = (cs[7].code xor 0x53).toChar()
          cs[6] = (cs[0].code xor 0x44).toChar()
          cs[9] = (cs[11].code xor 0x4f).toChar()
          cs[5] = (cs[9].code xor 0xa).toChar()
          cs[8] = (cs[7].code xor 0x46).toChar()
          cs[3] = (cs[1].code xor 3).toChar()
          return String(cs).intern().also { messageSuffixValue = it }
      }

    private val emptyHint: String
      get() {
          val cArr = CharArray(0)
          return String(cArr).intern()
      }

    /**
     * The result is the prefix, message's string form, the suffix, then string, a space and
     * emptyHint; the constructor passes its type as message and its text as string.
     */
    private fun objectMessage(string: String, message: Any): String {
        val hint = emptyHint
        return buildString {
            append(objectMessagePrefix)
            append(message)
            append(messageSuffix)
            append(string)
            append(' ')
            append(hint)
        }
    }
  }

  // Selects which error variant this instance is; variants 1 and 2 skip capturing a stack trace.
  @JvmField
  public val classId: Int

  public constructor(message: String?, classId: Int, isStaticType: Boolean) : super(message) {
      this.classId = classId
  }

  /**
   * classId is always 0 here, so this form keeps normal stack trace capture.
   */
  public constructor(message: String, type: Any) : super(objectMessage(message, type)) {
      this.classId = 0
  }

  /**
   * The parameters match the first constructor in a different order, so callers can use either
   * overload.
   */
  public constructor(message: String?, isStaticType: Boolean, classId: Int) : super(message) {
      this.classId = classId
  }

  public constructor(message: String, classId: Int) : super(message) {
      this.classId = classId
  }

  public override fun fillInStackTrace(): Throwable = if (classId == 1 || classId == 2) {
      synchronized(this) {}
      this
    } else {
      // Any other id records frames through Throwable's default capture.
      super.fillInStackTrace()
    }
}
