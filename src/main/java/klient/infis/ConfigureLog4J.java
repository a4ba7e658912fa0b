/*
 * Empty configuration hook: configure() takes no arguments, does no work and returns at once.
 */
package klient.infis;

public class ConfigureLog4J {
 
  public static void configure() {
  }
}
