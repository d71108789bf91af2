package net.fenriza.chengdutkt.entity;

/**
 * Reply of the version check. Nothing reads its fields yet, so only the envelope is mapped.
 */
public class VersionInfo {
}
