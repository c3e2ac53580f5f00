package com.selravo.wjz.model.api.response;

/**
 * Data of a sheet sync/backup/delete reply; its callers read only the reply's status and message.
 */
public class RespSyncData {
}
