/*
 * A Callable for callBatchTasks that upserts a ReadInfoData row with id. The caller must set id
 * and dao before call() runs.
 */
package jp.co.weltalin.android.news.libs.db;

import com.j256.ormlite.dao.Dao;

import java.util.concurrent.Callable;

import jp.co.weltalin.android.news.libs.read.data.ReadInfoData;

class ReadInfoUpsertTask
  implements Callable<Object>
{
  int id;
  Dao dao;
  
  @Override
  public Object call()
    throws Exception
  {
    ReadInfoData data = new ReadInfoData();
    data.setId(id);
    dao.createOrUpdate(data);
    return null;
  }
}
