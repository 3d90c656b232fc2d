package vip.hqq.hqq.common.log;

/**
 * The same logger as vip.hqq.hqq.core.log.Logger, under the package other files import.
 */
public class Logger extends vip.hqq.hqq.core.log.Logger {
}
