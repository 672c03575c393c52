/*
 * Logs colored, level-filtered lines to standard error. A Log starts from its logger's items,
 * appends labeled or bare items, and prints on msg only if its level reaches the logger's
 * threshold. Attacher gathers items the same way and builds a child Logger that carries them and
 * hands printing and threshold to its parent. Each line shows the level tag, the message, then the
 * items.
 */
package nlog

sealed trait Level
case object Debug extends Level
case object Info extends Level
case object Warn extends Level
case object Err extends Level

object Levels:
  val severity = Array[Level](Debug, Info, Warn, Err)

  def shouldShow(threshold: Level, logLevel: Level): Boolean =
    // Ranks by position in severity: with threshold Warn (index 2), Info (1) is hidden and Err (3)
    // is shown.
    severity.indexOf(logLevel) >= severity.indexOf(threshold)

type Items = List[(String, Any) | Any]

class Attacher(parent: Logger):
  var items: Items = parent.getItems

  def item(label: String, value: Any): Attacher =
    // Appending to the immutable List and reassigning leaves the parent's items unchanged.
    items :+= (label, value)
    this

  def item(value: Any): Attacher =
    items :+= value
    this

  def logger(): Logger =
    new Logger(items):
      override def print(level: Level, items: Items, msg: String): Unit =
        parent.print(level, items, msg)
      // The child takes the parent's threshold, so both filter alike.
      override val threshold: Level = parent.threshold

class Logger(val items: Items = List.empty):
  val threshold: Level = Debug

  def debug: Log = Log(this, Debug)
  def info: Log = Log(this, Info)
  def warn: Log = Log(this, Warn)
  def err: Log = Log(this, Err)
  def attach = Attacher(this)

  def print(level: Level, items: Items, msg: String): Unit =
    val (color, name) = level match
      case Debug => (Console.GREEN_B,  "DBG")
      case Info  => (Console.BLUE_B,   "INF")
      case Warn  => (Console.YELLOW_B, "WRN")
      case Err   => (Console.RED_B,    "ERR")

    val lvl = s"${Console.BLACK}${color}[${name}]${Console.RESET}"
    val its = items.map({
      case (l: String, it: Any) => s"${Console.BLUE}${l}=${Console.RESET}${it}"
      // Items that are not a String-labeled pair print in braces.
      case it => s"${Console.YELLOW}{${Console.RESET}${it}${Console.YELLOW}}${Console.RESET}"
    }).mkString(" ")

    // The " ~ " separator appears only when both the message and the items are non-empty.
    val sep = if items.size > 0 && msg.size > 0
      then s"${Console.YELLOW} ~ ${Console.RESET}"
      else ""

    System.err.println(s"${lvl} ${msg}${sep}${its}")

  def getItems = items

  def maybePrint(logLevel: Level, items: Items, msg: String): Unit =
    if Levels.shouldShow(threshold, logLevel) then
      print(logLevel, items, msg)

class Log(parent: Logger, level: Level = Debug):
  var items: Items = parent.getItems
  def item(label: String, value: Any): Log =
    items :+= (label, value)
    this
    
  def item(value: Any): Log =
    items :+= value
    this

  def msg(text: String) = parent.maybePrint(level, items, text)
