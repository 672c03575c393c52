/*
 * JUnit tests for the logger, checking what it writes to System.err with color codes removed, how
 * the threshold drops levels, and how children pass their items to a root's overridden print.
 */
package nlog

import java.io.{ByteArrayOutputStream, PrintStream}
import org.junit.Assert.*
import org.junit.Test

class LoggerTest:
  /**
   * Swaps System.err for an autoflushing stream over a buffer while body runs, and restores the
   * old stream in finally even if body throws, then returns everything written.
   */
  def capture(body: => Unit): String =
    val buf = ByteArrayOutputStream()
    val old = System.err
    System.setErr(PrintStream(buf, true))
    try body finally System.setErr(old)
    buf.toString

  /**
   * Strips ANSI color escapes so that assertions compare only the visible text.
   */
  def plain(text: String): String = text.replaceAll("\u001b\\[[0-9;]*m", "")

  @Test def levelTagAndMessage(): Unit =
    val log = Logger()
    val out = capture:
      log.debug.msg("d"); log.info.msg("i"); log.warn.msg("w"); log.err.msg("e")
    assertEquals("[DBG] d\n[INF] i\n[WRN] w\n[ERR] e\n", plain(out))
    assertTrue(out.contains(s"${Console.RED_B}[ERR]${Console.RESET}"))

  @Test def itemsAndSeparator(): Unit =
    val out = plain(capture:
      Logger().info.item("a", 1).item(2).item((3, 4)).msg("m")
      Logger().info.item("a", 1).msg(""))
    // Named items print as key=value and bare values in braces, and the " ~ " separator appears
    // only when the message is non-empty.
    assertEquals("[INF] m ~ a=1 {2} {(3,4)}\n[INF] a=1\n", out)

  @Test def thresholdDropsLowerLevels(): Unit =
    val log = new Logger():
      override val threshold: Level = Warn
    val out = plain(capture:
      log.debug.msg("d"); log.info.msg("i"); log.warn.msg("w"); log.err.msg("e"))
    assertEquals("[WRN] w\n[ERR] e\n", out)

  @Test def childrenCarryItemsToOwnOutput(): Unit =
    var lines = List.empty[(Level, Items, String)]
    val root = new Logger():
      override val threshold: Level = Info
      override def print(level: Level, items: Items, msg: String): Unit =
        lines :+= ((level, items, msg))
    val child = root.attach.item("a", 1).logger()
    val grandchild = child.attach.item(2).logger()
    grandchild.debug.msg("dropped")
    grandchild.info.item("b", 3).msg("g")
    child.warn.msg("c")
    root.err.msg("r")
    assertEquals(List((Info, List(("a", 1), 2, ("b", 3)), "g"), (Warn, List(("a", 1)), "c"), (Err, Nil, "r")), lines)
