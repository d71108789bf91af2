package net.fenriza.chengdutkt.entity;

/**
 * Reply of the province request. The request has no caller, so no payload field is mapped.
 */
public class GetProvinceEntity {
}
