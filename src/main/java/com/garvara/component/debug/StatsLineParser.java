/*
 * Pairs a BatteryTracer with the BatteryStats being filled, so DumpHelper.dumpBattery, which knows
 * only this parser, feeds every accepted line into that one stats object.
 */
package com.garvara.component.debug;

/**
 * Hands each line of the battery stats output to BatteryTracer.parseLine.
 */
final class StatsLineParser {
    final BatteryTracer tracer;
    final BatteryTracer.BatteryStats stats;

    StatsLineParser(BatteryTracer tracer, BatteryTracer.BatteryStats stats) {
        this.tracer = tracer;
        this.stats = stats;
    }

    final void onLine(String line) {
        BatteryTracer.parseLine(tracer, stats, line);
    }
}
