/*
 * Four abstract steps, each taking and returning an object.
 */
package com.sx.support.rbac.util;

public abstract class Worker {
	public abstract Object insertWork(Object po);
	public abstract Object updateWork(Object po);
	public abstract Object deleteWork(Object po);
	public abstract Object work(Object po);
}
