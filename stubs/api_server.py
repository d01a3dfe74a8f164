"""Stand-in for the app's API server: Python standard library only, state in memory.

Usage: python3 stubs/api_server.py [DATA_FILE] [PORT]   (defaults: stubs/api_data.json and 8787)
"""
import json
import os
import sys
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, 'api_data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
clicks, feedbacks = {}, []


class Handler(BaseHTTPRequestHandler):
    def send(self, body, content_type='application/json; charset=utf-8'):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer(self, data=None, code=0, msg='ok'):
        self.send(json.dumps({'code': code, 'msg': msg, 'data': data}, ensure_ascii=False).encode())

    def do_GET(self):
        url = urlparse(self.path)
        if url.path == '/app/version':
            newest = dict(DATA['version'])
            current = int(parse_qs(url.query).get('version_code', ['0'])[0])
            newest['type'] = 0 if current >= newest.pop('version_code') else 1
            self.answer(newest)
        elif url.path == '/avatar.png':
            with open(os.path.join(HERE, 'avatar.png'), 'rb') as image:
                self.send(image.read(), 'image/png')
        else:
            key = {'/user/info': 'user', '/vip/privilege': 'privileges', '/ad/list': 'ads'}.get(url.path)
            self.answer(DATA[key]) if key else self.send_error(404)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        path = urlparse(self.path).path
        if path == '/ad/click':
            ad_id = parse_qs(body.decode()).get('id', [''])[0]
            if not any(str(ad['id']) == ad_id for ad in DATA['ads']):
                return self.answer(code=1, msg='广告不存在')
            clicks[ad_id] = clicks.get(ad_id, 0) + 1
            self.answer(clicks[ad_id])
        elif path == '/feedback':
            form = BytesParser(policy=HTTP).parsebytes(
                b'Content-Type: ' + self.headers['Content-Type'].encode() + b'\r\n\r\n' + body)
            fields = {part.get_param('name', header='content-disposition'): part.get_payload(decode=True)
                      for part in form.iter_parts() if not part.get_filename()}
            if not fields.get('content', b'').decode().strip():
                return self.answer(code=1, msg='反馈内容不能为空')
            images = [(part.get_filename(), part.get_payload(decode=True)) for part in form.iter_parts() if part.get_filename()]
            feedbacks.append(dict(fields, images=images))
            self.answer(len(feedbacks))
        else:
            self.send_error(404)


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[2]) if len(sys.argv) > 2 else 8787), Handler).serve_forever()
