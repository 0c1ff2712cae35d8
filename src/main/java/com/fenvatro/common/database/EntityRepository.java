/*
 * Static data-access helpers that resolve an entity class to its table name through EntityMeta and
 * delegate the work to AppCore's DatabaseHelper. Every Entity returned by the list and lookup
 * reads is marked not new, so a later save updates its row instead of inserting a duplicate. save
 * inserts new entities and then clears their flag. Most failures are rethrown as AppException with
 * CODE_2009 and E_DATABASE_ERROR. populateStringList instead logs and swallows errors, and delete
 * and deleteAll do not catch at all.
 */
package com.fenvatro.common.database;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.StatusCode;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.model.Entity;
import com.fenvatro.gpstask.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import org.apache.commons.lang.StringUtils;

public class EntityRepository {

	/**
	 * Each non-blank value is moved to the front, which reverses query order and collapses
	 * duplicates. Rows A, B, A into an empty list give [A], then [B, A], then [A, B]. Values
	 * already in _result also move to the front when they appear.
	 */
	protected static void populateStringList(Class _type, ArrayList _result,
			String _column, String _sortedBy,
			String _limit) {

		try {
			String tableName = EntityMeta.forClass(_type).getTableName();

			ArrayList<HashMap> rows = AppCore.getInstance().getDatabase()
					.queryMaps(tableName, new String[] {_column} , new Class[] {String.class}, _sortedBy, _limit);
			String s;
			for (HashMap row : rows) {
				s = (String) row.get(_column);
				if (StringUtils.isNotBlank(s)) {
					if (_result.contains(s)) {
						// move to the first position
						_result.remove(s);
					}
					_result.add(0, s);
				}
			}
		} catch (Throwable t) {
			// no chance just ignore...
			t.printStackTrace();
			CrashReporter.reportError(t, "populateStringListFromDB()");
		}		
	}
	
	/**
	 * The order clause is passed as a one-element array and the where clause unchanged; on success
	 * every Entity in the list is marked as loaded.
	 */
	protected static ArrayList queryList(Class _type, String _where, String _orderBy) throws AppException {

		try {
			String tableName = EntityMeta.forClass(_type).getTableName();

			ArrayList result = AppCore.getInstance().getDatabase().queryEntities(_type, tableName,
					_where, new String[] {_orderBy});		

			if (Entity.class.isAssignableFrom(_type)) {
				for (Entity e : (ArrayList<Entity>) result) {
					e.setIsNew(false);
				}
			}

			return result;
		} catch (Exception sx) {
			sx.printStackTrace();
			throw new AppException(StatusCode.CODE_2009, R.string.E_DATABASE_ERROR,
					AppException.buildMessage(sx));
		}
	}

	/**
	 * A missing row returns null directly rather than raising an error.
	 */
	protected static Object findById(Class _type, UUID _id) throws AppException {

		Object result = null;
		try {
			String tableName = EntityMeta.forClass(_type).getTableName();

			result = AppCore.getInstance().getDatabase().findById(_type, tableName, _id);
			if (result == null) {
				return null;
			}

			if (Entity.class.isAssignableFrom(_type)) {
				((Entity) result).setIsNew(false);
			}

			return result;
		} catch (Exception t) {
			t.printStackTrace();
			throw new AppException(StatusCode.CODE_2009, R.string.E_DATABASE_ERROR,
					AppException.buildMessage(t));
		}
	}

	/**
	 * Unlike the other reads, the table is not resolved through EntityMeta here; the class is
	 * passed straight to queryEntityList.
	 */
	protected static ArrayList queryAll(Class _type, String _orderBy) throws AppException {

		try {
			ArrayList result = AppCore.getInstance().getDatabase().queryEntityList(_type, _orderBy);

			if (Entity.class.isAssignableFrom(_type)) {
				for (Object e : result) {
					((Entity) e).setIsNew(false);
				}
			}
			return result;
		} catch (Exception t) {
			t.printStackTrace();
			throw new AppException(StatusCode.CODE_2009, R.string.E_DATABASE_ERROR,
					AppException.buildMessage(t));
		}
	}

	/**
	 * Runs caller-supplied SQL and returns its single value; no Entity flag handling applies.
	 */
	protected static Object queryOne(Class _type, String _sql) throws AppException {

		try {
			return AppCore.getInstance().getDatabase().queryScalar(_type, _sql);
		} catch (Exception t) {
			t.printStackTrace();
			throw new AppException(StatusCode.CODE_2009, R.string.E_DATABASE_ERROR,
					AppException.buildMessage(t));
		}
	}

	/**
	 * The new flag is cleared only after insertRow returns, so an entity whose insert threw stays
	 * new and a retry inserts again.
	 */
	protected static void save(Entity entity) throws AppException {

		try {
			Class type = entity.getClass();
			String tableName = EntityMeta.forClass(type).getTableName();

			if (entity.getIsNew()) {
				AppCore.getInstance().getDatabase().insertRow(tableName, entity);
				entity.setIsNew(false);
			} else {
				AppCore.getInstance().getDatabase().updateById(tableName, entity.getID(), entity);
			}
		} catch (Exception t) {
			t.printStackTrace();
			throw new AppException(StatusCode.CODE_2009, R.string.E_DATABASE_ERROR,
					AppException.buildMessage(t));
		}
	}

	/**
	 * Database exceptions propagate unwrapped, and the entity's new flag is left as it was.
	 */
	protected static void delete(Entity _entity) {

		Class type = _entity.getClass();
		UUID id = _entity.getID();
		String tableName = EntityMeta.forClass(type).getTableName();

		AppCore.getInstance().getDatabase().deleteById(tableName, id);
	}

	protected static void deleteAll(Class _type) {
		String tableName = EntityMeta.forClass(_type).getTableName();
		AppCore.getInstance().getDatabase().clearTable(tableName);
	}
}
