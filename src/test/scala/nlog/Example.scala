/*
 * Demonstrates the logger: leveled lines with items, a Warn threshold that drops info lines, a
 * child that repeats its attached items on each line, and an overridden print that a child also
 * uses.
 */
package nlog

@main def example(): Unit =
  val log = Logger()
  log.debug.msg("a debug line")
  log.info.item("user", "ann").item(42).msg("items on a line")
  val quiet = new Logger():
    override val threshold: Level = Warn
  quiet.info.msg("dropped: below the threshold")
  quiet.err.msg("shown: at the threshold or above")
  val child = log.attach.item("request", 7).logger()
  child.warn.item("step", 2).msg("a child's line carries request=7")
  val own = new Logger():
    override def print(level: Level, items: Items, msg: String): Unit =
      println(s"own output: $level $items $msg")
  own.attach.item("job", 1).logger().info.msg("a child's line through its parent's print")
