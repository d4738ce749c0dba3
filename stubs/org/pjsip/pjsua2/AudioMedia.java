// Stand-in for pjsua2 (pjproject's SWIG Java binding, a device library with no package): an audio port of the conference bridge; transmissions are kept as links.
package org.pjsip.pjsua2;

public class AudioMedia {
    private final java.util.Set<AudioMedia> sinks = new java.util.HashSet<>();

    public void startTransmit(AudioMedia sink) {
        sinks.add(sink);
    }

    public void stopTransmit(AudioMedia sink) {
        sinks.remove(sink);
    }

    public void delete() {
        sinks.clear();
    }
}
